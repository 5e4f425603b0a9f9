package com.melmevio.ddzwawa.zego.keys;

/**
 * States of this user's turn in a game room, in the order a turn runs through them.
 */
public enum GameState {
    /** No turn: the begin button shows. */
    Ended,
    /** Apply sent, waiting for the machine's reply. */
    Applying,
    /** In the queue, waiting to be called to the machine. */
    WaitingBoard,
    /** Called; the board confirmation is sent. */
    ConfirmBoard,
    /** At the machine: moves and grab are sent. */
    Boarding,
    /** Grab sent, waiting for the result. */
    WaitingGameResult
}
