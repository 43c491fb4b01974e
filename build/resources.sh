#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks the AARs that copy-dependencies put in target/aar and
# target/aar-test, puts their classes on the class path, and runs Debian's aapt over the app's and the libraries'
# resources: R.java for dk.quanero.android, R.java for each library package (from the AAR's R.txt with the app's
# final ids), and target/resources.ap_ with the Robolectric config that points at it.
set -e
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/r
rm -rf $T/aar-unpacked $GEN
mkdir -p $T/aar-unpacked $GEN $T/classes $T/test-classes/com/android/tools
unpack() { # dir-of-aars classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes
RES=(-S src/main/res)
for d in $T/aar-unpacked/*/; do [ -d "$d/res" ] && RES+=(-S "$d/res"); done
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $GEN --output-text-symbols $GEN -F $T/resources.ap_
# Library R classes: each symbol of the AAR's R.txt, with the id that the app's table gave it.
for d in $T/aar-unpacked/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != dk.quanero.android ] || continue
  out=$GEN/${pkg//.//}/R.java
  [ -e "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" 'NR==FNR { key=$2" "$3; $1=$2=$3=""; sub(/^ +/,""); val[key]=$0; next }
    { key=$2" "$3; if (key in val) { types[$2]=1; line[$2]=line[$2] "    public static " ($1=="int[]"?"int[]":"int") " " $3 " = " val[key] ";\n" } }
    END { print "package " pkg ";\npublic final class R {"; for (t in types) print "  public static final class " t " {\n" line[t] "  }"; print "}" }' \
    $GEN/R.txt "$d/R.txt" > "$out"
done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
