#!/usr/bin/env bash
# Android step of the Maven build, run by exec-maven-plugin in generate-sources (argument: the app's
# package, then any other package that the code imports an R class from), after maven-dependency-plugin copied every AAR under target/aar/ and the tools it needs.
# Needs bash, unzip, sed, perl, find, java and Debian's aapt (apt-get install aapt unzip).
#  1. each AAR's classes.jar (and libs/*.jar) is unzipped into target/classes,
#     so kotlinc, javac and the tests see the library classes;
#  2. aapt compiles src/main/res plus every AAR's res/ into target/resources.ap_ and writes the
#     app's R.java, which is copied into every AAR package (same ids); javac compiles them all
#     into target/classes;
#  3. Robolectric is told where the manifest, the .ap_ and the package are.
set -euo pipefail
cd "$(dirname "$0")"
APP_PACKAGE=${1:?usage: android-res.sh APP_PACKAGE [OTHER_R_PACKAGE...]}
shift
T=$PWD/target
FRAMEWORK=${AAPT_FRAMEWORK:-$T/aapt-framework.jar}
GEN=$T/generated-sources/r   # R.java files (not a Maven source root: compiled right here)
mkdir -p "$T/classes" "$GEN" "$T/test-classes/com/android/tools"

# aapt (v1) can't read five things that newer AARs' res/ (written for aapt2) hold; rewrite them in the
# unzipped copy: <id name=x/> tags, format= on android: attrs in styleables, fraction <dimen>s, <macro>
# aliases, and @id/x references to ids that are declared (@+id/x) only later in the same file.
aapt1_compat() {
  local res=$1 macros
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  macros=$(grep -ho '<macro name="[^"]*">[^<]*</macro>' "$res"/values*/*.xml 2>/dev/null || true)
  if [ -n "$macros" ]; then
    sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1(["<])|\2\\1|g#' <<<"$macros" > "$res/../macros.sed"
    grep -rl '@macro/' "$res" | xargs sed -i -E -f "$res/../macros.sed"
    sed -i -E '/<macro name=/d' "$res"/values*/*.xml
  fi
}

res_args=()
pkgs=("$@")   # packages whose code imports an R of their own name: they get the app's R too
# maven-dependency-plugin copied every AAR under target/aar; each is unzipped beside itself
while IFS= read -r aar; do
  d=${aar%.aar}
  [ -d "$d" ] || { unzip -qo "$aar" -d "$d" && aapt1_compat "$d/res"; }
  manifest=$d/AndroidManifest.xml
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
done < <(find "$T/aar" -name '*.aar' | sort)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --custom-package "$APP_PACKAGE" \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$T/resources.ap_"

# Every library package needs an R class with the same ids. aapt --extra-packages would write the very
# same file once per package (10x slower); copy the app's R.java instead, without its comments (~40% of javac).
app_r=$GEN/${APP_PACKAGE//.//}/R.java
perl -0pi -e 's#/\*.*?\*/##gs' "$app_r"
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  mkdir -p "$GEN/${pkg//.//}"
  sed "s/^package $APP_PACKAGE;/package $pkg;/" "$app_r" > "$GEN/${pkg//.//}/R.java"
done

# R's ids are constants that javac copies into the classes that use them: drop the app's classes of
# the last build, so that javac compiles them again against this R (kotlinc always does)
rm -rf "$T/classes/${APP_PACKAGE//.//}"

# compile the R classes once, beside the AAR classes: kotlinc then reads them as classes, not as 45 MB of Java source
javac -nowarn -J-Xmx2g --release 17 -d "$T/classes" $(find "$GEN" -name R.java)

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS

echo "android-res: $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) AAR packages, R classes compiled from $GEN"
