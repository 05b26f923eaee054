/*
 * Mutable pair of integer width and height values.
 */
package app.tables;

public class Size {
	public int height;
	public int width;
}
