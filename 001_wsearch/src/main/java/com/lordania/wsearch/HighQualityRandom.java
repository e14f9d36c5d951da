package com.lordania.wsearch;

import java.util.Random;

/**
 * Random numbers from a 64-bit xorshift generator, which has a far longer period and better
 * spread than Random's 48-bit linear congruential one.
 */
public class HighQualityRandom extends Random {

	/** Generator state, seeded once from the clock; xorshift needs it never to be zero. */
	private long state = System.nanoTime() | 1L;

	@Override
	protected int next(int bits) {
		// The 13, 7, 17 shift triple gives the full period of 2^64 - 1 over nonzero states.
		state ^= state << 13;
		state ^= state >>> 7;
		state ^= state << 17;
		// Random asks for 1 to 32 bits, and the top bits of the state are returned; for bits = 32
		// the shift is 32.
		return (int) (state >>> (64 - bits));
	}
}
