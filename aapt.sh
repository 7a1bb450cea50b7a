#!/bin/sh
# Run by exec-maven-plugin in generate-sources, from the project base directory, after
# maven-dependency-plugin copied the AARs to target/aar/*.aar (main) and target/aar-test/*.aar (test).
#  1. unzip each AAR; its classes.jar (+ libs/*.jar) -> target/classes (test AARs -> target/test-classes)
#  2. aapt: R.java for messenger.lite and for every AAR package with a non-empty R.txt, plus target/resources.ap_
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
unaar() {  # $1 = .aar, $2 = class output dir; prints the unpacked directory
  d="${1%.aar}"; rm -rf "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  echo "$d"
}
for a in $T/aar-test/*.aar; do [ -f "$a" ] && unaar "$a" $T/test-classes >/dev/null; done
RES=""; PKGS=""
for a in $T/aar/*.aar; do
  d=$(unaar "$a" $T/classes)
  [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ] && RES="$RES -S $d/res"
  [ -s "$d/R.txt" ] && PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
PKGS=$(echo $PKGS | tr ' ' '\n' | sort -u | paste -sd: -)
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I $FRAMEWORK --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/resources.ap_
