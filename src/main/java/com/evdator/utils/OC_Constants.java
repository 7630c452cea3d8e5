/*
 * Holds fixed strings for the app: service endpoints for packs, sports, levels and exercises by
 * package, display pages chosen by the page query parameter, a contact email and a website link.
 * It also holds two shared position counters.
 */
package com.evdator.utils;

public class OC_Constants {

	public static final String URL = "_url_";
	/**
	 * The three "all" endpoints differ only in their last path segment.
	 */
	public static final String ALL_PACK = "http://app.sample-host.example/services/allpack";
	public static final String ALL_SPORT = "http://app.sample-host.example/services/allsport";
	public static final String ALL_LEVEL = "http://app.sample-host.example/services/alllevel";
	public static final String HOME_PAGE = "http://app.sample-host.example/display?page=home";
	public static final String IMPRESSUM_LINK = "http://app.sample-host.example/display?page=Impressum";
	public static final String FEEDBACK_LINK = "http://app.sample-host.example/display?page=disclaimer";
	public static final String HILFE_LINK = "http://app.sample-host.example/display?page=Hilfe";
	public static final String UNSERE_PARTNER_LINK = "http://app.sample-host.example/display?page=unserePartner";
	public static final String EXERCISE_PACKAGE_LINK = "http://app.sample-host.example/services/exercisesbypackage";
	public static final String EMAIL_SHARE = "info@sample-host.example";
	public static final String WEBSITE_BESUCHEN_LINK = "http://sample-host.example";

	/**
	 * Unlike the strings, these two are not final, so any class can reassign them. Both start at 0
	 * and hold one value shared by all code that reads them.
	 */
	public static int SPORT_POSITION = 0;
	public static int LEVEL_POSITION = 0;
	
}
