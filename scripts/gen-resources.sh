#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts androidx.core's classes on the class path
# and has Debian's aapt build R.java and the resource APK (with the assets) that Robolectric reads.
# Argument: the framework-res.apk to link against.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
for a in core monitor; do
  rm -rf "$t/aar/$a" && mkdir -p "$t/aar/$a"
  (cd "$t/aar/$a" && jar xf "../$a.aar")
done
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/res-apk"
(cd "$t/classes" && jar xf ../aar/core/classes.jar && rm -f META-INF/MANIFEST.MF)
# android:lStar (API 31) is unknown to Debian's framework-res.
sed -i '/android:lStar/d' "$t/aar/core/res/values/values.xml"
aapt package -f -m --auto-add-overlay --extra-packages androidx.core \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$t/aar/core/res" -A src/main/assets \
  -I "$1" -J "$t/generated-sources/r" -F "$t/res-apk/resources.ap_"
