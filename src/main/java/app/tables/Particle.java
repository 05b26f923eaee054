/*
 * Point with an integer type, created visible at the given position.
 */
package app.tables;

public class Particle {
	public float x;
	public float y;
	public int type;
	public boolean visible;
	
	public Particle(float x, float y, int type)
	{
		this.x = x;
		this.y = y;
		this.type = type;
		this.visible = true;
	}
}
