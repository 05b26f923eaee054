package com.dorlador.las_vegas;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchRoomTest {

	@Test
	public void smoke() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScratchRoom.class).putExtra("CardId", 1089);
		ScratchRoom room = Robolectric.buildActivity(ScratchRoom.class, intent).setup().get();
		assertNotNull(room.findViewById(R.id.giv));
	}
}
