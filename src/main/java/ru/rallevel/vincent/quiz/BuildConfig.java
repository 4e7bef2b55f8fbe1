package ru.rallevel.vincent.quiz;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
