/*
 * Groups a start value, a count and a color, set together through set().
 */
package de.prirafen.database;

public class ColorInfo {

	public int von;
	public int count;
	public int color;
	
	public void set(int f,  int c,  int col)
	{
		this.von = f;
		this.count = c;
		this.color = col;
	}
}
