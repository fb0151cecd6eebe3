#!/usr/bin/env bash
# Android resources for the Maven build (run by exec-maven-plugin at generate-sources): unpacks the
# AARs that maven-dependency-plugin copied into target/aar, puts their classes into target/classes,
# compiles and links their resources with the app's through Debian's aapt2, generates R.java into
# target/gen and writes the test_config.properties that Robolectric reads the resources from.
set -euo pipefail
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
T=target
rm -rf $T/res $T/gen && mkdir -p $T/res $T/gen $T/classes $T/test-classes/com/android/tools
libs=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/res/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    "$AAPT2" compile --dir "$d/res" -o "$d.zip"
    libs+=(-R "$d.zip")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
"$AAPT2" compile --dir src/main/res -o $T/res/app.zip
# Numeric ids in the checked-in R.java files keep their values.
for r in $(find src/main/java -name R.java); do
  awk '/class [a-z]+ \{/{for(i=1;i<NF;i++) if($i=="class") t=$(i+1)}
       t!="styleable" && /static int [A-Za-z_0-9]+ = [0-9]+;/{n=$4; v=$6; sub(";","",v)
         if(t=="style") gsub("_",".",n); printf "cl.lormenex.rolalive.reportero:%s/%s = 0x%x\n", t, n, v}' "$r"
done | sort -u > $T/res/ids.txt
"$AAPT2" link -I $T/framework.jar --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${libs[@]}" -R $T/res/app.zip --stable-ids $T/res/ids.txt --custom-package cl.lormenex.rolalive \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" --java $T/gen -o $T/resources.ap_
rm -f $T/gen/cl/lormenex/rolalive/R.java $T/gen/androidx/recyclerview/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=cl.lormenex.rolalive
P
