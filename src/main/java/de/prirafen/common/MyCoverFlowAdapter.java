/*
 * Bitmap list backing a cover-flow carousel. Count and image lookups read the list directly, and
 * the edit methods follow ArrayList index rules, so an out-of-range card throws
 * IndexOutOfBoundsException.
 */
package de.prirafen.common;

import android.graphics.Bitmap;

import de.prirafen.carousel.CoverFlowAdapter;

import java.util.ArrayList;

public class MyCoverFlowAdapter extends CoverFlowAdapter {

	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

	public void addBitmap(Bitmap bitmap) {
		bitmaps.add(bitmap);
	}
	
	public void clear()
	{
		bitmaps.clear();
	}
	
	public void removeCard(int card)
	{
		bitmaps.remove(card);
	}
	
	public void setBitmap(int card, Bitmap bmp)
	{
		bitmaps.set(card, bmp);
	}
	
	public void insertCard(int card, Bitmap bmp)
	{
		bitmaps.add(card, bmp);
	}

	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Bitmap getImage(int i) {
		return bitmaps.get(i);
	}
}
