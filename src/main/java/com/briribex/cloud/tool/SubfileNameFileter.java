/*
 * Accepts or rejects file names by their ending, matched case-sensitively against each entry of
 * types.
 */
package com.briribex.cloud.tool;

import java.io.File;
import java.io.FilenameFilter;

public class SubfileNameFileter implements FilenameFilter {

	private String[] types = null;
	private boolean isEnable = false;

	public SubfileNameFileter(String[] types, boolean isEnable) {
		this.isEnable = isEnable;
		this.types = types;
	}

	@Override
	public boolean accept(File dir, String name) {
		// Inclusion mode: only names ending in a listed type pass.
		if(isEnable) {
			for(String type : types) {
				if(name.endsWith(type)){
					return true;
				}
			}
			return false;
		}

		// Exclusion mode: with types {".tmp"}, "a.tmp" is rejected and "a.txt" accepted.
		for(String type : types) {
			if(name.endsWith(type)) {
				return false;
			}
		}
		return true;
	}
}
