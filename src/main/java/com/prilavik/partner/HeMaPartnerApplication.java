package com.prilavik.partner;

/**
 * The application named in the manifest; BaseApplication holds its statics.
 */
public class HeMaPartnerApplication extends BaseApplication {
}
