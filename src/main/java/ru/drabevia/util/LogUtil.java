package ru.drabevia.util;

import com.badlogic.gdx.Gdx;

public class LogUtil {
	public static String Tag = "Game 2048";

	/**
	 * Логгирует инфо.
	 * 
	 * @param text
	 */
	public static void info(String text) {
		Gdx.app.log(Tag, text);
	}

	/**
	 * Логгирует ошибки.
	 * 
	 * @param text
	 */
	public static void error(String text) {
		Gdx.app.error(Tag, text);
	}

	/**
	 * Логгирует дебаг инфо.
	 * 
	 * @param text
	 */
	public static void debug(String text) {
		// Printed only when setLogLevel has enabled the debug level.
		Gdx.app.debug(Tag, text);
	}

	/**
	 * Устанавливает уровень логов.
	 * 
	 * @param l
	 */
	public static void setLogLevel(int l) {
		Gdx.app.setLogLevel(l);
	}

	/**
	 * Выводит стек ошибок.
	 * 
	 * @param exception
	 */
	public static void error(Exception exception) {
		error(exception.getMessage());
		StackTraceElement[] es = exception.getStackTrace();
		for (int i = 0; i < es.length; i++) {
			StackTraceElement this_e = es[i];
			// One error line per frame; an unknown file name prints as "null", an unknown line
			// number as a negative value.
			error(this_e.getClassName() + " " + this_e.getFileName() + " "
					+ this_e.getMethodName() + " " + this_e.getLineNumber());
		}
	}
}
