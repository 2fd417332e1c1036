#!/usr/bin/env bash
# Writes aapt2's --stable-ids file from the id classes in the sources, so that the ids aapt2 gives
# are the numbers those classes hold. Usage: stable-ids.sh SRC_DIR OUT_FILE
set -euo pipefail
src=$1 out=$2
ids() { # CLASS TYPE: each "name = value;" of the class, as "package:type/name = 0x..."
  T=$2 perl -ne 'while (/\b(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/g) {
    my ($n, $v) = ($1, $2); $n =~ tr/_/./ if $ENV{T} eq "style";
    printf "com.garvivel.kids:%s/%s = 0x%08x\n", $ENV{T}, $n, $v =~ /^0x/ ? hex $v : $v }' "$src/$1"
}
{
  ids com/garvivel/kids/ResourceIds.java style
  ids com/garvivel/kids/ViewIds.java id
  ids app/resource/ids/ViewIds.java id
  ids com/garvivel/kids/StringResources.java string
  ids app/resource/ids/StringIds.java string
  ids com/garvivel/kids/DrawableResources.java drawable
  ids app/resource/ids/DrawableIds.java drawable
  ids com/garvivel/kids/Color2.java color
  ids com/garvivel/kids/ArrayIds.java array
  ids com/garvivel/kids/BoolResources.java bool
  ids com/garvivel/kids/IntegerRes.java integer
  ids app/resource/ids/IntegerIds.java integer
  ids com/garvivel/kids/OtherIds.java menu
  ids com/garvivel/kids/StringRes.java plurals
  ids com/garvivel/kids/DrawableRes.java raw
  ids app/resources/Dimens.java dimen
} | sort -u > "$out"
# one name, one id: a name given two values in two classes is an error
dup=$(cut -d' ' -f1 "$out" | uniq -d)
[ -z "$dup" ] || { echo "ids given twice: $dup" >&2; exit 1; }
