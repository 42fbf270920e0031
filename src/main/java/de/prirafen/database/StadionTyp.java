/*
 * Holds a stadium type's name, numeric type and list of Erweiterung entries, and answers lookups
 * on that list by linear scan. initWithNameType must run first, because it creates the list every
 * other method iterates.
 */
package de.prirafen.database;

import com.lansanor.fussballmanager.World;

import java.util.ArrayList;

public class StadionTyp {

	public ArrayList<Erweiterung> erweiterungen;
	public String name;
	
	private int typ;
	

	public void initWithNameType(String name, int type){
		
		this.name = name;
		this.erweiterungen = new ArrayList<>() ;
		this.typ = type;
	}

	
	/**
	 * Entries are compared to neu by reference, so neu itself is skipped; the scan stops at the
	 * first other entry with status 2.
	 */
	public boolean bauImGang( Erweiterung neu)
	{

		for(int i=0; i<erweiterungen.size(); i++)
		{
			Erweiterung e = erweiterungen.get(i);
			
			// status 2: construction in progress
			if(e != neu && e.status == 2)
			{
				return true;
				
			}
		}

		return false;
	}

	/**
	 * Gives the index of the first entry whose ausbauid equals id, or 0 when none matches or the
	 * list is empty.
	 */
	public int getAbrissPos(int id)
	{
		for(int i=0; i<erweiterungen.size(); i++)
		{
			Erweiterung e = erweiterungen.get(i);
			
			if(e.ausbauid == id)
			{
				return i;
			}
		}

		return 0;
	}
	
	public int getErweiterungPos(int id)
	{
		for(int i=0; i<erweiterungen.size(); i++)
		{
			Erweiterung e = erweiterungen.get(i);
			
			if(e.ausstattungid == id)
			{
				return i;
			}
		}

		return 0;
	}
	
	/**
	 * In an active tutorial, id 0 returns the first entry whatever its ausstattungid; an empty
	 * list still yields null.
	 */
	public Erweiterung getErweiterung(int id)
	{
		World w = World.getInstance();

		for(int i=0; i<erweiterungen.size(); i++)
		{
			Erweiterung e = erweiterungen.get(i);
			
			if(w.tutorial.aktiv && id == 0)
				return e;
			
			if(e.ausstattungid == id)
			{
				return e;
			}
		}
		
		return null;
	}

}
