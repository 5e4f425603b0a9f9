/*
 * Pairs one stream id with a TextureView and tracks its play state. playStream asks
 * ZegoSdkManager's live room to play into the view and sets Loading. It sets PlayFail instead when
 * the id is a placeholder or the room refuses. stopPlayStream stops the stream and goes back to
 * Idle. Each state change also writes that state's text into the view's content description.
 */
package com.melmevio.ddzwawa.bean;

import android.view.TextureView;
import android.view.View;

import com.melmevio.ddzwawa.zego.ZegoSdkManager;

/**
 * One camera stream of the room and the TextureView it plays into. The state is told by the
 * player callbacks: a video size means PlaySuccess, an error PlayFail.
 */
public class ZegoStream {

    public enum StreamState {
        Idle, Loading, PlayFail, PlaySuccess
    }

    private final String streamID;
    private final TextureView view;
    /** Texts describing each StreamState, by ordinal (R.array.video1_state / video2_state). */
    private final String[] stateTexts;
    private StreamState state = StreamState.Idle;

    /** A null id stands for a missing stream: it gets a "nullStream" id and is never played. */
    public ZegoStream(String streamID, TextureView view, String[] stateTexts) {
        // identityHashCode keeps the placeholder ids of different instances apart; playStream
        // checks for the "nullStream" prefix.
        this.streamID = streamID != null ? streamID : "nullStream_" + System.identityHashCode(this);
        this.view = view;
        this.stateTexts = stateTexts;
    }

    public String getStreamID() {
        return streamID;
    }

    /** The view's content description tells the state's text. */
    public void setStreamState(StreamState state) {
        this.state = state;
        // Guards against a missing view, a missing text array or an array shorter than the four
        // states. In those cases the state still changes but no text is written.
        if (view != null && stateTexts != null && state.ordinal() < stateTexts.length) {
            view.setContentDescription(stateTexts[state.ordinal()]);
        }
    }

    public boolean isPlaySuccess() {
        return state == StreamState.PlaySuccess;
    }

    /**
     * Starts playing into the view. The callers pass 0 (the room's sound is the app's own music);
     * volume is not used.
     */
    public void playStream(int volume) {
        // The placeholder check runs first, so the SDK is never asked to play an id that stands
        // for a missing stream.
        if (streamID.contains("nullStream")
            || !ZegoSdkManager.getInstance().getLiveRoom().startPlayingStream(streamID, view)) {
            setStreamState(StreamState.PlayFail);
        } else {
            setStreamState(StreamState.Loading);
        }
    }

    /** Stops playing; until the next video size the stream is not shown as playing. */
    public void stopPlayStream() {
        // Runs for placeholder ids too, and the state becomes Idle whatever the SDK does with the
        // call.
        ZegoSdkManager.getInstance().getLiveRoom().stopPlayingStream(streamID);
        setStreamState(StreamState.Idle);
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the view's space in the layout, where GONE would let other views move
        // into it.
        view.setVisibility(View.INVISIBLE);
    }
}
