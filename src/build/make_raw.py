#!/usr/bin/env python3
"""Writes the raw resources that the reader opens, from Debian's SWORD modules.

Run by the build before aapt: python3 src/build/make_raw.py <res folder>. It dumps the KJV with
Strong's numbers (sword-text-kjv) and Strong's Hebrew dictionary (sword-dict-strongs-hebrew) with
mod2imp (libsword-utils) and writes into <res folder>/raw, in ISO-8859-1:
- genesis001-genesis050, exodus001-exodus040: "Genesis 12", then a verse a line, its number first,
  each numbered word as <WH0nnnnA>word</>;
- h0100-h8900: the entries numbered (NN-1)*100 to NN*100-1, each "S <number>", the entry's lines
  indented, then "#END";
- genesis_whole, greek, habakkuk001-habakkuk003: empty, so that every id stays R.java's.
"""
import os, re, subprocess, sys, unicodedata

PLAIN = str.maketrans({"\u2018": "'", "\u2019": "'", "\u201b": "'", "\u00b4": "'", "\u2026": "...",
		"\u2014": "--", "\u03ce": "s"})


def dump(module):
	text = subprocess.run(["mod2imp", module], capture_output=True, check=True).stdout.decode("utf-8")
	return re.findall(r"^\$\$\$(.*)\n(.*)$", text, re.M)


def latin1(text):
	"""Keeps what Latin-1 holds; other letters lose their marks, and the Hebrew script is left out."""
	return "".join(c if ord(c) < 256 else "".join(d for d in unicodedata.normalize("NFKD", c) if ord(d) < 256)
		for c in unicodedata.normalize("NFC", text.translate(PLAIN)))


def plain(osis):
	"""The text without notes and titles, and without tags but the numbered words, which become <WH0nnnnA>word</>."""
	osis = re.sub(r"<(note|title)\b[^>]*>.*?</\1>", "", osis)
	osis = re.sub(r"<(?!w |/w>)[^>]*>", "", osis).replace("&amp;", "&")
	osis = re.sub(r'<w lemma="strong:H(\d+)">(.*?)</w>', r"<WH0\1A>\2</>", osis)
	return " ".join(latin1(osis).split())


def write(raw, name, lines):
	with open(os.path.join(raw, name), "w", encoding="iso-8859-1") as f:
		f.writelines(line + "\n" for line in lines)


raw = os.path.join(sys.argv[1], "raw")
os.makedirs(raw, exist_ok=True)
chapters = {}
for key, osis in dump("engKJV2006eb"):
	found = re.fullmatch(r"(Genesis|Exodus) (\d+):(\d+)", key)
	if found and found.group(3) != "0":
		book, chapter, verse = found.groups()
		chapters.setdefault((book, int(chapter)), ["%s %s" % (book, chapter)]).append(verse + " " + plain(osis))
for (book, chapter), lines in chapters.items():
	write(raw, "%s%03d" % (book.lower(), chapter), lines)

pages = [[] for _ in range(89)]
for key, entry in dump("StrongsHebrew"):
	number = int(key)
	if number > 0:
		body = [plain(line) for line in entry.split("<lb/>")]
		pages[number // 100] += ["S %d" % number] + ["  " + line for line in body if line] + ["#END"]
for page, lines in enumerate(pages):
	write(raw, "h%02d00" % (page + 1), lines)

for name in ["genesis_whole", "greek", "habakkuk001", "habakkuk002", "habakkuk003"]:
	write(raw, name, [])
