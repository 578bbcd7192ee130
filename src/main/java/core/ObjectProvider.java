package core;

/** Provides one object on request. */
public interface ObjectProvider {

    Object provide();
}
