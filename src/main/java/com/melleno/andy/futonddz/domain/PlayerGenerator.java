package com.melleno.andy.futonddz.domain;

import android.content.Context;

import com.xyz.ddz.R;

import java.util.Random;

/**
 * Makes the AI seats' players: two different names from R.array.robot_names, two different
 * avatars other than the human's, and 10000 to 29999 coins each.
 */
public final class PlayerGenerator {

	/** The human has the first; the AI seats get the others. */
	public static final int[] AVATARS = { R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3,
			R.drawable.avatar_4 };

	private final Random random = new Random();

	public PlayerProfile[] generatePlayers(Context context) {
		String[] names = context.getResources().getStringArray(R.array.robot_names);
		int name = random.nextInt(names.length);
		int otherName = (name + 1 + random.nextInt(names.length - 1)) % names.length;
		int avatar = 1 + random.nextInt(AVATARS.length - 1);
		int otherAvatar = avatar % (AVATARS.length - 1) + 1;
		return new PlayerProfile[] { new PlayerProfile(names[name], AVATARS[avatar], 10000 + random.nextInt(20000)),
				new PlayerProfile(names[otherName], AVATARS[otherAvatar], 10000 + random.nextInt(20000)) };
	}
}
