// Stand-in for the Zego LiveRoom SDK's AuxData (aux audio for a published stream; the app returns none).
package com.zego.zegoliveroom.entity;

/**
 * Empty, unlike the SDK's AuxData, which carries the audio data and its format.
 */
public class AuxData {
}
