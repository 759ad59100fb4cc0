package com.zenrato.bt;

// what the Activity's Handler receives as message 1's obj after a card read
public class ZenratoCardBuff {

	// the card's bytes as received, as a copy: the next read reuses the static buffer
	public byte[] CardBuff(byte[] data) {
		return data.clone();
	}
}
