/*
 * Translates video definitions through parallel arrays aligned by position: each rank method finds
 * the rank's position in rankIndexes and reads the same position from another array, so all arrays
 * must keep equal length and order.
 */
package com.youku.player.analytics;

import com.youku.player.VideoDefinition;
import com.youku.util.ArrayUtil;

public class VideoDefinitionMapper {
	public static final VideoDefinition[] definitions = { VideoDefinition.VIDEO_3GPHD, VideoDefinition.VIDEO_STANDARD, VideoDefinition.VIDEO_HD,
			VideoDefinition.VIDEO_HD2, VideoDefinition.VIDEO_1080P, VideoDefinition.VIDEO_AUTO };
	public static final int[] rankIndexes = { 5, 2, 1, 0, 4, 3 };
	public static final int[] codeValues = { 4, 5, 1, 7, 8, 9 };
	public static final String[] definitionNames = { "VIDEO_3GPHD", "VIDEO_STANDARD", "VIDEO_HD", "VIDEO_HD2", "VIDEO_1080P", "VIDEO_AUTO" };
	public static final int[] altRankValues = { 5, 1, 2, 3, 4, 6 };

	/**
	 * Rank 2 is at position 1, giving code 5; definitionFromRank(2) gives VIDEO_STANDARD and
	 * altRankFromRank(2) gives 1.
	 */
	public static int codeFromRank(int rank) {
		return codeValues[ArrayUtil.indexOf(rankIndexes, rank, 1)];
	}

	/**
	 * Reverse direction: VIDEO_HD sits at position 2, so its rank is 1.
	 */
	public static int rankFromDefinition(VideoDefinition definition) {
		return rankIndexes[ArrayUtil.indexOf(definitions, definition, 1)];
	}

	public static VideoDefinition definitionFromRank(int rank) {
		return definitions[ArrayUtil.indexOf(rankIndexes, rank, 1)];
	}

	public static String nameFromRank(int rank) {
		return definitionNames[ArrayUtil.indexOf(rankIndexes, rank, 1)];
	}

	public static int altRankFromRank(int rank) {
		return altRankValues[ArrayUtil.indexOf(rankIndexes, rank, 1)];
	}
}
