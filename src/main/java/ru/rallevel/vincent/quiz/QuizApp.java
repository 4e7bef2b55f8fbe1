/*
 * Loads the quiz data once when the application starts and serves it to activities through
 * getters. Country names come from a string array resource, and each region is an int array
 * resource of indices into those names.
 */
package ru.rallevel.vincent.quiz;

import android.app.Application;

/*
 * Хранилище данных
 */
public class QuizApp extends Application {
	
	private String[] countries;
	private int[] all;
	private int[] africa;
	private int[] america;
	private int[] asia;
	private int[] australia;
	private int[] europe;
		
	@Override
	public void onCreate() {
		super.onCreate();
		countries = getResources().getStringArray(R.array.countries);
		// The full list is every index from 0 to countries.length - 1.
		all = new int[countries.length];
		for (int i=0; i<all.length; i++){
			all[i]=i;
		}
		africa = getResources().getIntArray(R.array.africa);
		america = getResources().getIntArray(R.array.america);
		asia = getResources().getIntArray(R.array.asia);
		australia = getResources().getIntArray(R.array.australia);
		europe = getResources().getIntArray(R.array.europe);
	}
		
	/**
	 * Each getter returns the stored array itself, the same one on every call.
	 */
	public String[] getCountries(){
		return countries;
	}

	public int[] getAllIds(){
		return all;
	}

	public int[] getAfricaIds(){
		return africa;
	}

	public int[] getAmericaIds(){
		return america;
	}

	public int[] getAsiaIds(){
		return asia;
	}

	public int[] getAustraliaIds(){
		return australia;
	}

	public int[] getEuropeIds(){
		return europe;
	}

}
