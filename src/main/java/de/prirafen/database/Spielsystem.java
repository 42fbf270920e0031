package de.prirafen.database;

import java.util.ArrayList;

public class Spielsystem {

	public ArrayList<Integer> was;
	public ArrayList<Integer> posx;
	public ArrayList<Integer> posy;
	public String name;
	
	/**
	 * Package-private, so instances are created only inside de.prirafen.database, which also fills
	 * was, posx and posy.
	 */
	Spielsystem()
	{
		was = new ArrayList<Integer>();
		posx = new ArrayList<Integer>();
		posy = new ArrayList<Integer>();
	}

	// Maps the field cell of the given slot to its position group
	public int getPosForFeld(int index)
	{
		// A cell code that is not listed falls through and yields 0.
		int ret = 0;
		// The index must be below was.size(), or get throws IndexOutOfBoundsException.
		switch (was.get(index))
		{
			case 82: ret = 1; break;
			
			case 95:
			case 99:
			case 80:
			case 84: ret = 3; break;
				
			case 96:
			case 97:
			case 98:
			case 81:
			case 83: ret = 2; break;
			
			case 141:
			case 142:
			case 143:
			case 126:
			case 127:
			case 128:
			case 111:
			case 112:
			case 113: ret = 4; break;
				
			case 110:
			case 114:
			case 125:
			case 129:
			case 140:
			case 144: ret = 5; break;
				
			case 156:
			case 157:
			case 158:
			case 171:
			case 172:
			case 173: ret = 6; break;

			case 155:
			case 159:
			case 170:
			case 174: ret = 7; break;
		}
		return ret;	
	}
	
	// Maps a field cell to its position group
	public int getPos(int was)
	{
		// This is the same table as getPosForFeld. Change both together or the two methods will
		// disagree.
		int ret = 0;
		switch (was)
		{
			case 82: ret = 1; break;
			
			case 95:
			case 99:
			case 80:
			case 84: ret = 3; break;
				
			case 96:
			case 97:
			case 98:
			case 81:
			case 83: ret = 2; break;
			
			case 141:
			case 142:
			case 143:
			case 126:
			case 127:
			case 128:
			case 111:
			case 112:
			case 113: ret = 4; break;
				
			case 110:
			case 114:
			case 125:
			case 129:
			case 140:
			case 144: ret = 5; break;
				
			case 156:
			case 157:
			case 158:
			case 171:
			case 172:
			case 173: ret = 6; break;

			case 155:
			case 159:
			case 170:
			case 174: ret = 7; break;
		}
		return ret;	
	}	
}
