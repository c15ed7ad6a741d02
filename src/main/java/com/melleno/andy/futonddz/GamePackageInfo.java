package com.melleno.andy.futonddz;

/**
 * The other games the table's download buttons offer.
 */
public enum GamePackageInfo {
	DDZ, QBSK
}
