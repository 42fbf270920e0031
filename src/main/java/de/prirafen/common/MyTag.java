/*
 * View tag holder: the adapters put the click kind in tag1 and an index or id in tag2.
 */
package de.prirafen.common;

public class MyTag
{
    public int tag1 = -1;
    public int tag2 = -2;
    public int tag3 = -3;
    public Object obj = null;
}
