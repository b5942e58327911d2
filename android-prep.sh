#!/bin/sh
# Run by exec-maven-plugin in generate-sources, from the project root, right after
# maven-dependency-plugin copied every AAR to target/aar/<scope>/<groupId>.<artifactId>-<version>.aar
# Needs Debian's aapt and android-framework-res (apt-get install -y aapt android-framework-res).
set -eu
T="$PWD/target"
JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "android-prep.sh: needs aapt and $FRAMEWORK (apt-get install -y aapt android-framework-res)" >&2; exit 1; }

# 1. Explode each AAR and unpack its classes.jar and libs/*.jar into the output directory
#    of its scope, which Maven already puts on the class paths:
#    compile scope -> target/classes (compile + test class path), test scope -> target/test-classes.
for scope in compile test; do
  case $scope in compile) out="$T/classes" ;; test) out="$T/test-classes" ;; esac
  mkdir -p "$out"
  for aar in "$T/aar/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && "$JAR" xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$out" && "$JAR" xf "$jar"); fi
    done
  done
done

# 2. aapt: the app's res first (for aapt the first -S wins), then every non-empty AAR res/.
#    R.java for the app and for each library package whose classes reference <package>.R
#    (found with: grep for '<package path>/R$' in each AAR's classes.jar).
RES=""
for r in "$T/aar/compile"/*/res; do
  if [ -n "$(ls -A "$r" 2>/dev/null)" ]; then RES="$RES -S $r"; fi
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  -S src/main/res $RES \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:in.srain.cube.views.ptr \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

# 3. Robolectric's build-system config, read from the test class path
#    (RobolectricTestRunner -> DefaultManifestFactory; assets would go into the apk via aapt -A).
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=ixretec.applicaiton
EOF
