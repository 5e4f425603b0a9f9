// Stand-in for the qiyukf SDK's UICustomization: the look of the customer-service chat screen.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public int msgBackgroundColor;
    /** 0 = round avatars. */
    public int avatarShape;
    /** Picture URIs of the user's (right) and the service's (left) avatar. */
    public String rightAvatar;
    public String leftAvatar;
    public boolean titleCenter;
}
