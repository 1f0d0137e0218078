/*
 * Worker that calls LoadingScreen.runStage until the shared stage counter reaches 100. An
 * exception is printed and ends the loop.
 */
package com.game.scene;

final class LoadingThread extends Thread
{
	final LoadingScreen screen;
	
	LoadingThread(final LoadingScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
    public final void run() {
		try {
			while (LoadingScreen.stage < 100) {
				LoadingScreen.runStage();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
