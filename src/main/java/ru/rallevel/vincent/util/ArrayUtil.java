/*
 * Static helpers that each return a new int array, either shuffled or with one element removed,
 * and share a single Random.
 */
package ru.rallevel.vincent.util;

import java.util.Random;

public class ArrayUtil {

	private static final Random random = new Random();

	/**
	 * Returns the same elements in random order in a new array; the argument is left as it is,
	 * since callers pass arrays that are shared.
	 */
	public static int[] shuffle(int[] array) {
		int[] result = array.clone();
		// Fisher–Yates: each step swaps position i with a random j in 0..i, so every order is
		// equally likely; the loop stops at 1 because position 0 has nothing left to swap with.
		for (int i = result.length - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int tmp = result[i];
			result[i] = result[j];
			result[j] = tmp;
		}
		return result;
	}

	/**
	 * Returns a new array without the element at position index.
	 */
	public static int[] exclude(int[] array, int index) {
		// index must lie in 0..length-1. For example, {4,5,6} with index 1 copies {4} and then
		// {6}, giving {4,6}. An empty array throws, since new int[-1] is illegal.
		int[] result = new int[array.length - 1];
		System.arraycopy(array, 0, result, 0, index);
		System.arraycopy(array, index + 1, result, index, array.length - index - 1);
		return result;
	}
}
