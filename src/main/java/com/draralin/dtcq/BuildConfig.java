package com.draralin.dtcq;

/** 自动生成的帮助类，用于访问应用程序的BuildConfig */
public final class BuildConfig {
	public final static boolean DEBUG = false;
}
