/*
 * Screen that carries an array of loading tasks and drives each non-null one through prepare, then
 * repeated process and draw passes, then post. dispose also releases each task's loading
 * resources. setLoadingTask must be called before any of these, since every loop reads the tasks
 * array.
 */
package ru.drabevia.common.screen;

import ru.drabevia.common.LoadingTask;
import ru.drabevia.common.game.BadGame;

public abstract class LoadingScreen extends BadInputScreen {
	
	/*
	 * Fields.
	 */

	private LoadingTask[] tasks;
	/**
	 * Per-task done flags, kept parallel to tasks and sized by setLoadingTask.
	 */
	private boolean[] isTaskFinished;

	public LoadingScreen(BadGame g) {
		super(g);
	}
	

	/*
	 * Screen implementation.
	 */
	
	@Override
	public void dispose() {
		super.dispose();
		
		for (int i = 0; i < tasks.length; i++) {
			if (tasks[i] != null) {
				tasks[i].disposeLoading();
			}
		}
		
		System.gc();
	}

	
	/*
	 * API.
	 */

	protected LoadingScreen setLoadingTask(LoadingTask[] t) {
		tasks = t;
		isTaskFinished = new boolean[t.length]; 
		return this;
	}
	
	protected LoadingTask[] getLoadingTasks() {
		return tasks;
	}

	public void drawLoading(int frame) {
		for (int i = 0; i < tasks.length; i++) {
			if (tasks[i] != null) {
				tasks[i].drawLoading(frame);
			}
		}
	}
	
	/**
	 * Reads the flags as they stood before this pass, then polls every non-null task again, so a
	 * true result lags one pass. If all tasks finish on the first call it returns false, and true
	 * on the second.
	 */
	public boolean processLoading() {
		boolean isFinished = true;
		for (int i = 0; i < tasks.length; i++) {
			if (!isTaskFinished[i]) {
				isFinished = false;
			}
			
			if (tasks[i] == null) {
				isTaskFinished[i] = true;
				continue;
			}

			isTaskFinished[i] = tasks[i].processLoading();
		}
		
		return isFinished;
	}

	public void prepareLoading() {
		for (int i = 0; i < tasks.length; i++) {
			if (tasks[i] != null) {
				tasks[i].prepareLoading();
			}
		}
	}
	
	public void postLoading() {
		for (int i = 0; i < tasks.length; i++) {
			if (tasks[i] != null) {
				tasks[i].postLoading();
			}
		}
	}
}
