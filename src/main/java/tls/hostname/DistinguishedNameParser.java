/*
 * Finds the value of one attribute type in an X500Principal's string form. lookup resets the
 * cursors, copies the name into chars, then alternates readAttributeType with a value reader
 * chosen by the value's first character: quoted, '#' hex, or plain escaped. It returns the first
 * value whose type equals the oid ignoring case, or null if the list ends first. The readers share
 * pos, beg, end and cur and unescape in place, writing at end, which never passes pos. Malformed
 * text throws IllegalStateException.
 */
package tls.hostname;

import javax.security.auth.x500.X500Principal;

import codec.StringDecoder;

final class DistinguishedNameParser {
 
  private final String name;

	private final int length;

	private int pos;

	/**
	 * beg and end bound the current token; in the unescaping readers end is also the write index.
	 */
	private int beg;

	private int end;

	/**
	 * Write index at the start of the latest run of spaces in readEscapedAV, so trailing spaces
	 * can be cut off.
	 */
	private int cur;

	/**
	 * Rebuilt by each lookup because the readers overwrite it.
	 */
	private char[] chars;

	DistinguishedNameParser(X500Principal principal) {
		this.name = principal.getName(StringDecoder.decode(new byte[]{}, ""));
		this.length = this.name.length();
	}

	/**
	 * Returns the '#'-prefixed text up to a separator, space or end, with A-F lowered in place;
	 * e.g. "#0401AB," gives "#0401ab".
	 */
	private String readHexAV() throws IllegalStateException {
		// '#' plus at least four hex digits must fit before the end.
		if (this.pos + 4 >= this.length) {
			throw new IllegalStateException(StringDecoder.decode(new byte[]{}, "") + this.name);
		}
		this.beg = this.pos;
		this.pos++;
		while (true) {
			if (this.pos == this.length || this.chars[this.pos] == '+' || this.chars[this.pos] == ','
					|| this.chars[this.pos] == ';') {
				this.end = this.pos;
				break;
			}
			// A space ends the value; later spaces are skipped so pos rests on the next separator,
			// while end excludes them.
			if (this.chars[this.pos] == ' ') {
				this.end = this.pos;
				this.pos++;
				while (this.pos < this.length && this.chars[this.pos] == ' ') {
					this.pos++;
				}
				break;
			}
			// hex digits are lower-cased in place
			if (this.chars[this.pos] >= 'A' && this.chars[this.pos] <= 'F') {
				this.chars[this.pos] += 32;
			}
			this.pos++;
		}
		int hexLen = this.end - this.beg;
		// hexLen counts the '#', so an odd hexLen means an even digit count; 5 is the smallest,
		// two bytes.
		if (hexLen < 5 || (hexLen & 1) == 0) {
			throw new IllegalStateException(StringDecoder.decode(new byte[]{}, "") + this.name);
		}
		// validates every hex pair after the leading '#'
		byte[] encoded = new byte[hexLen / 2];
		for (int i = 0, p = this.beg + 1; i < encoded.length; i++) {
			encoded[i] = (byte) getByte(p);
			p += 2;
		}
		return new String(this.chars, this.beg, hexLen);
	}

	/**
	 * Entered with pos on the backslash. Special characters come back as themselves; anything else
	 * is read as the first hex pair of a UTF-8 sequence. pos is left on the last character
	 * consumed, so callers step past it.
	 */
	private char readEsc() throws IllegalStateException {
		this.pos++;
		if (this.pos == this.length) {
			throw new IllegalStateException(StringDecoder.decode(new byte[]{}, "") + this.name);
		}
		char c = this.chars[this.pos];
		switch (c) {
		case ' ':
		case '%':
		case '\\':
		case '_':
		case '\"':
		case '#':
		case '*':
		case '+':
		case ',':
		case ';':
		case '<':
		case '=':
		case '>':
			return c;
		default:
			return readUTF8();
		}

	}

	// Decodes a UTF-8 sequence written as escaped hex pairs.
	private char readUTF8() throws IllegalStateException {
		// Example "\C3\A9": 0xC3 = 195 is a two-byte lead, res = 3, count = 1; then 0xA9 is a
		// continuation, res = (3 << 6) + 0x29 = 233, 'é'.
		int b1 = getByte(this.pos);
		this.pos++;
		if (b1 < 128) {
			return (char) b1;
		}

		// Leads 192-223 start two bytes, 224-239 three and 240-247 four; the mask keeps the lead's
		// payload bits. Other values of 128 or more give '?'.
		if (b1 >= 192 && b1 <= 247) {
			int res;
			int count;
			if (b1 <= 223) {
				res = b1 & 0x1f;
				count = 1;
			} else if (b1 <= 239) {
				count = 2;
				res = b1 & 0xf;
			} else {
				count = 3;
				res = b1 & 7;
			}

			for (int i = 0; i < count; i++) {
				this.pos++;
				// Each continuation byte must be another backslash-escaped pair with top bits 10.
				if (this.pos == this.length || this.chars[this.pos] != '\\') {
					return '?';
				}
				this.pos++;
				int b2 = getByte(this.pos);
				this.pos++;
				if ((b2 & 0xC0) != 0x80) {
					return '?';
				}
				res = (res << 6) + (b2 & 0x3f);
			}
			return (char) res;
		}
		return '?';
	}

	/**
	 * Entered on the opening quote; copies up to the closing quote, unescaping in place, and drops
	 * the quotes, so "a\,b" in quotes gives a,b. No closing quote throws.
	 */
	private String readQS() throws IllegalStateException {
		this.pos++;
		this.beg = this.pos;
		this.end = this.beg;

		while (true) {
			if (this.pos == this.length) {
				throw new IllegalStateException(StringDecoder.decode(new byte[]{}, "") + this.name);
			}
			if (this.chars[this.pos] == '\"') {
				this.pos++;
				break;
			}
			if (this.chars[this.pos] == '\\') {
				this.chars[this.end] = readEsc();
			} else {
				this.chars[this.end] = this.chars[this.pos];
			}
			this.pos++;
			this.end++;
		}

		// Spaces after the closing quote are skipped so pos reaches the separator.
		while (this.pos < this.length && this.chars[this.pos] == ' ') {
			this.pos++;
		}

		return new String(this.chars, this.beg, this.end - this.beg);
	}

	/**
	 * Skips spaces and returns null if nothing is left. Otherwise reads the type up to '=' or a
	 * space, requires '=' perhaps after spaces, and leaves pos at the first non-space after '='.
	 */
	private String readAttributeType() throws IllegalStateException {
		while (this.pos < this.length && this.chars[this.pos] == ' ') {
			this.pos++;
		}
		if (this.pos == this.length) {
			return null;
		}
		this.beg = this.pos;
		this.pos++;
		while (true) {
			if (this.pos >= this.length || this.chars[this.pos] == '=' || this.chars[this.pos] == ' ') {
				break;
			}
			this.pos++;
		}
		if (this.pos >= this.length) {
			throw new IllegalStateException(
					StringDecoder.decode(new byte[]{}, "")
							+ this.name);
		}
		this.end = this.pos;
		if (this.chars[this.pos] == ' ') {
			while (this.pos < this.length && this.chars[this.pos] != '='
					&& this.chars[this.pos] == ' ') {
				this.pos++;
			}
			if (this.chars[this.pos] != '=' || this.pos == this.length) {
				throw new IllegalStateException(
						StringDecoder.decode(new byte[]{}, "")
								+ this.name);
			}
		}
		this.pos++;

		while (this.pos < this.length && this.chars[this.pos] == ' ') {
			this.pos++;
		}
		// an "OID." prefix is dropped from the attribute type
		if ((this.end - this.beg > 4) && (this.chars[this.beg + 3] == '.')
				&& (this.chars[this.beg] == 'O' || this.chars[this.beg] == 'o')
				&& (this.chars[this.beg + 1] == 'I' || this.chars[this.beg + 1] == 'i')
				&& (this.chars[this.beg + 2] == 'D' || this.chars[this.beg + 2] == 'd')) {
			this.beg += 4;
		}
		return new String(this.chars, this.beg, this.end - this.beg);
	}

	// Reads the two hex digits at the given position as one byte value.
	private int getByte(int position) throws IllegalStateException {
		// Both digits must lie before the end.
		if (position + 1 >= this.length) {
			throw new IllegalStateException(StringDecoder.decode(new byte[]{}, "") + this.name);
		}
		int b1 = this.chars[position];
		if ('0' <= b1 && b1 <= '9') {
			b1 = b1 - '0';
		} else if ('a' <= b1 && b1 <= 'f') {
			// 'a' is 97 and 'A' is 65, so these map to 10; e.g. "e9" gives 14 * 16 + 9 = 233.
			b1 = b1 - 87;
		} else if ('A' <= b1 && b1 <= 'F') {
			b1 = b1 - 55;
		} else {
			throw new IllegalStateException(StringDecoder.decode(new byte[]{}, "") + this.name);
		}
		int b2 = this.chars[position + 1];
		if ('0' <= b2 && b2 <= '9') {
			b2 = b2 - '0';
		} else if ('a' <= b2 && b2 <= 'f') {
			b2 = b2 - 87;
		} else if ('A' <= b2 && b2 <= 'F') {
			b2 = b2 - 55;
		} else {
			throw new IllegalStateException(StringDecoder.decode(new byte[]{}, "") + this.name);
		}
		return (b1 << 4) + b2;
	}

	/**
	 * Reads an unquoted value up to ',', ';', '+' or the end, unescaping in place.
	 */
	private String readEscapedAV() throws IllegalStateException {
		this.beg = this.pos;
		this.end = this.pos;

		while (true) {
			if (this.pos >= this.length) {
				return new String(this.chars, this.beg, this.end - this.beg);
			}
			switch (this.chars[this.pos]) {
			case ';':
			case ',':
			case '+':
				return new String(this.chars, this.beg, this.end - this.beg);
			case '\\':
				this.chars[this.end++] = readEsc();
				// readEsc leaves pos on the last character it consumed.
				this.pos++;
				break;
			case ' ':
				// trailing spaces before a separator or the end are not part of the value
				this.cur = this.end;
				this.pos++;
				this.chars[this.end++] = ' ';
				while (this.pos < this.length && this.chars[this.pos] == ' ') {
					this.chars[this.end++] = ' ';
					this.pos++;
				}
				if (this.pos == this.length || this.chars[this.pos] == ',' || this.chars[this.pos] == '+'
						|| this.chars[this.pos] == ';') {
					return new String(this.chars, this.beg, this.cur - this.beg);
				}
				break;
			default: {
				chars[this.end++] = this.chars[pos++];
				break;
			}
			}
		}
	}

	public String lookup(String oid) throws IllegalStateException {
		this.pos = 0;
		this.beg = 0;
		this.end = 0;
		this.cur = 0;
		// A fresh copy, since earlier readers overwrote chars.
		this.chars = this.name.toCharArray();
		String attType = readAttributeType();
		if (null == attType) {
			return null;
		}
		do {
			String attValue;
			if (this.pos == this.length) {
				return null;
			}
			switch (this.chars[this.pos]) {
			case '\"':
				attValue = readQS();
				break;
			case '#':
				attValue = readHexAV();
				break;
			case ';':
			case ',':
			case '+': {
				// '=' followed directly by a separator gives an empty value.
				attValue = "";
				break;
			}
			default: {
				attValue = readEscapedAV();
			}
			}
			if (oid.equalsIgnoreCase(attType)) {
				return attValue;
			}
			if (this.pos >= this.length) {
				return null;
			}
			// Any of the three separators, '+' included, just moves to the next pair.
			if (this.chars[this.pos] != ',' && this.chars[this.pos] != ';' && this.chars[this.pos] != '+') {
				throw new IllegalStateException(
						StringDecoder.decode(new byte[]{}, "")
								+ this.name);
			}
			this.pos++;
			attType = readAttributeType();
		} while (attType != null);
		// Reached when only spaces follow a separator, as with a trailing comma in "CN=a,".
		throw new IllegalStateException(StringDecoder.decode(new byte[]{}, "") + this.name);
	}
}
