package splash;

/** The splash listener the facade takes (AdFacade.setSplashListener); splash shows nothing through the facade, so it has no members. */
public interface AdSettings {
}
