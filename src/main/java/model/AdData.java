package model;

/** The ad data an {@code app.callbacks.AdProvider} hands out. */
public class AdData {
}
