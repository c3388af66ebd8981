#!/bin/sh
# Stand-in for the POS tagger, a statistical tagger for Portuguese that can't be had here.
# Reads "word/0 word/0 ..." from the file $1 (backslashes taken as slashes) and writes "word/TAG"
# for every token, in order, to $1.tagged. Tags come from small rules: a closed-class word list
# (articles, contractions, pronouns), then punctuation (tagged with the mark itself), then verb
# endings (VB); anything else is N.
f=$(printf '%s' "$1" | tr '\\' '/')
awk '
function tags(list, tag,    w, n, i) {
	n = split(list, w, " ")
	for (i = 1; i <= n; i++) closed[w[i]] = tag
}
BEGIN {
	tags("o a um uma", "D")
	tags("os as uns umas", "D-P")
	tags("ao à do da no na pelo pela dum duma num numa", "P+D")
	tags("aos às dos das nos nas pelos pelas", "P+D-P")
	tags("eu tu ele ela você nós vós eles elas vocês me te se lhe lhes esse essa este esta aquele aquela isso isto aquilo esses essas estes estas aqueles aquelas", "PRO")
	tags("dele dela desse dessa deste desta daquele daquela disso disto nele nela nesse nessa neste nesta naquele naquela", "P+PRO")
	tags("deles delas desses dessas destes destas daqueles daquelas neles nelas nesses nessas nestes nestas naqueles naquelas", "P+PRO-P")
	tags("é são foi era está", "VB-P")
	tags("de em por para com sem sob", "P")
	tags("e ou mas que", "CONJ")
}
{
	for (i = 1; i <= NF; i++) {
		w = $i
		sub(/\/[^\/]*$/, "", w)
		k = tolower(w)
		if (k in closed) tag = closed[k]
		else if (k !~ /[a-z0-9]/) tag = w
		else if (k ~ /(ar|er|ir|ou|eu|iu|ava|avam|aram|eram|iram|erem|esse|essem|ando|endo|indo)$/) tag = "VB"
		else tag = "N"
		printf "%s%s/%s", (i > 1 ? " " : ""), w, tag
	}
	print ""
}' "$f" > "$f.tagged"
