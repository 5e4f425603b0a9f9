/*
 * Holds a room's id, name, publish stream id, icon int and a list of stream ids.
 */
package com.melmevio.ddzwawa.bean;

import java.util.ArrayList;

public class Room {
    public String roomID;
    public String roomName;

    public String publishStreamID;
    public ArrayList<String> streamList = new ArrayList<String>(2);   // 注意ArrayList不是线程安全的

    public int roomIcon;
}
