#!/usr/bin/env bash
# Prepares what plain Maven can't do for an Android app: unpacks the support-library AARs that
# maven-dependency-plugin copied to target/aars (their classes go to target/classes, androidx.test's
# to target/test-classes), runs Debian's aapt once over the app's and the libraries' resources (all the
# R classes, the resources apk), writes Robolectric's test_config.properties, and makes the
# self-signed certificate of the replacement server in stubs/ with keytool.
# Called by pom.xml as: prepare-build.sh <project dir>
set -euo pipefail
base=$1
target=$base/target
aars=$target/aars
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

for aar in $(cd "$aars" && find . -name '*.aar' | sort); do
  dir=$unpacked/$(dirname "$aar" | sed 's|^\./||; s|/|.|g')
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  unzip -q -o "$aars/$aar" -d "$dir"
  case $aar in ./androidx/test/*) dest=$target/test-classes ;; *) dest=$target/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; fi  # 11: nothing but META-INF
  done
done

# The first -S wins: the app's res, then each library before its dependencies.
res=(-S "$base/src/main/res")
for lib in design appcompat-v7 recyclerview-v7 cardview-v7 transition coordinatorlayout \
           support-media-compat support-compat; do
  res+=(-S "$unpacked/com.android.support.$lib.28.0.0/res")
done
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:android.support.transition:android.support.v7.cardview:android.support.v7.recyclerview \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.mellevia.wise.wiselearningsc
PROPS

# The https host names of the app, served by stubs/SchoolServer.java; the test JVM trusts the
# certificate through target/stub-trust.p12.
if [ ! -f "$target/stub-trust.p12" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore "$target/stub-server.p12" -storepass changeit -dname CN=school.example \
    -ext SAN=dns:school.example,dns:www.school.example,dns:www.escuelacentral.example,dns:www.app-server.example,dns:www.school-site.example >/dev/null 2>&1 || { echo "keytool failed" >&2; exit 1; }
  keytool -exportcert -alias stub -keystore "$target/stub-server.p12" -storepass changeit \
    -file "$target/stub.cer" >/dev/null 2>&1 || { echo "keytool failed" >&2; exit 1; }
  keytool -importcert -noprompt -alias stub -file "$target/stub.cer" -storetype PKCS12 \
    -keystore "$target/stub-trust.p12" -storepass changeit >/dev/null 2>&1 || { echo "keytool failed" >&2; exit 1; }
fi
