/*
 * Keeps two counters, isposting and iswaiting, both zeroed by the constructor.
 */
package com.lansanor.fussballmanager;

class MyFacebook
{
	private World W = World.getInstance();;

int isposting, iswaiting;
	
MyFacebook()
{
	isposting = 0; iswaiting = 0;
}
	
}
