/*
 * Unity player activity whose onCreate only defers to the parent, and whose init, login, pay and
 * exit methods are empty.
 */
package com.elvano.onesdk.test;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class NoMelleRelActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void init() {
    }
	
	public void login() {
	}
	
	public void pay() {
	}
	
	public void exit() {
    }

}
