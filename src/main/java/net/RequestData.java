package net;

/** The base of the requests sent to the game server (each is sent as its JSON). */
public class RequestData {
}
