package privacy;

import java.util.Locale;

/** Whether the privacy consent gate is in force: on devices in the EEA, the UK and Switzerland (the locale's country). */
public class ConsentGate {

    private static final String REGION = "AT BE BG CY CZ DE DK EE ES FI FR GR HR HU IE IS IT LI LT LU LV MT NL NO PL PT RO SE SI SK GB CH";

    private static final ConsentGate instance = new ConsentGate();

    public static ConsentGate getInstance() {
        return instance;
    }

    public boolean isActive() {
        String country = Locale.getDefault().getCountry();
        return country.length() == 2 && REGION.contains(country);
    }
}
