/*
 * Debug logging entry points whose method bodies are all empty, so every call outputs nothing,
 * whatever isDeBug holds.
 */
package com.belvitra.assistant.utility;

/**
 * 此类为内部调试类，当前不输出任何内容
 * 
 */
public class MyLog
{
	public static final String TAG = "MyLog";
	public static final boolean isDeBug = false;

	public static final void d(String tag, String msg)
	{
	}

	public static final void d(String msg)
	{
	}

	public static final void d(String tag, String msg, Throwable tr)
	{
	}

	public static final void d2c(String msg)
	{
	}
}
