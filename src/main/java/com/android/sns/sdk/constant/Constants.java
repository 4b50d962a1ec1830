package com.android.sns.sdk.constant;

/**
 * Build-time game facts shown on the About dialog, the cover and the company query. The values are
 * this project's own placeholders.
 */
public class Constants {

    // true only for a game built against the decomposed api (SNSGameApi)
    public static final boolean DECOMPOSE = false;

    // company name, Base64 as Base64Variant decodes it ("Calnebex Studio")
    public static final String COMPANY_NAME = "Q2FsbmViZXggU3R1ZGlv";

    // copyright holder
    public static final String COPYRIGHT = "Calnebex Studio";

    // software copyright registration number
    public static final String REGISTRATION = "2024SR0000000";

    // publishing unit
    public static final String PUBLISHER = "Calnebex Publishing";

    // approval number
    public static final String APPROVE = "APPROVE-0000";

    // publication number
    public static final String PUBLICATION = "ISBN 000-0-0000-0000-0";

    // logo address reported with the company info
    public static final String LOGO_URL = "https://www.example.com/logo.png";
}
