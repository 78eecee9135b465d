package app.dialog;

/**
 * What a link's navigator is opened from (TermsNavigator, PrivacyNavigator).
 */
public interface ListHost {
}
