/*
 * Holds a fixed set of values for one entry: three strings, three ints and four flags. A
 * constructor sets them and getters read them back. Text is the only field that can change
 * afterwards, through its setter.
 */
package app.tables;

public class Item {
        private String label, summary, text;
        private int index, count, size;
        private boolean enabled, visible, selected, locked;

        public Item(String label, String summary, String text, int index, int count, int size, boolean enabled, boolean visible, boolean selected) {
            this.label = label;
            this.summary = summary;
            this.text = text;
            this.index = index;
            this.count = count;
            this.size = size;
            this.enabled = enabled;
            this.visible = visible;
            this.selected = selected;
            // The nine-argument form always starts the entry unlocked; it sets locked to false
            // explicitly, which is also the field's default.
            locked = false;
        }

        public Item(String label, String summary, String text, int index, int count, int size, boolean enabled, boolean visible, boolean selected, boolean locked) {
            this.label = label;
            this.summary = summary;
            this.text = text;
            this.index = index;
            this.count = count;
            this.size = size;
            this.enabled = enabled;
            this.visible = visible;
            this.selected = selected;
            this.locked = locked;
        }

        /**
         * Leaves every field at its Java default: null strings, zero ints and false flags, so the
         * getters on such an instance return exactly those values.
         */
        public Item() {}

        public String getText() {
            return text;
        }

        public int getCount() {
            return count;
        }

        public int getSize() {
            return size;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isLocked() {
            return locked;
        }

        public String getLabel() {
            return label;
        }

        public String getSummary() {
            return summary;
        }

        /**
         * Other fields keep the values their constructor gave them.
         */
        public void setText(String text) {
            this.text = text;
        }
    }
