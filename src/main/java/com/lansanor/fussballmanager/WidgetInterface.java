/*
 * Plain holder of four public fields with no logic; callers set and read them directly.
 */
package com.lansanor.fussballmanager;

public class WidgetInterface {
    public int state;
    public String vereinsname;
    public int punkte;
    public int platz;
}
