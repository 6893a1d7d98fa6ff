#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $1/aar: their classes (and libs/*.jar)
# into $1/classes, so that this module's jar carries them; androidx.test's into $1/test-aar for the
# tests. Each AAR's manifest and res/ stay in $1/aar/<name>/ for aapt, with the three things that
# aapt2 allows and Debian's aapt does not rewritten. Writes $1/aar/packages (the libraries' packages).
set -euo pipefail
out=$1
cd "$out/aar"
stamp=.unpacked
if [ -f $stamp ] && [ -z "$(find . -maxdepth 1 -name '*.aar' -cnewer $stamp)" ]; then exit 0; fi
mkdir -p "$out/classes" "$out/test-aar"
: > packages
for aar in *.aar; do
  name=${aar%.aar}
  rm -rf "$name" && mkdir "$name" && unzip -q -o "$aar" -d "$name"
  dest="$out/classes"
  case $name in monitor) dest="$out/test-aar" ;; esac
  for jar in "$name"/classes.jar "$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF'
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$name/AndroidManifest.xml" | head -1)
  if [ -d "$name/res" ] && [ -n "$(ls -A "$name/res")" ]; then
    echo "$pkg" >> packages
    find "$name/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    find "$name/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  else
    rm -rf "$name/res"
  fi
done
touch $stamp
