package com.valrinix.survey.dataLoader;

public class SurveyOptions {
	public static int mode;
}
