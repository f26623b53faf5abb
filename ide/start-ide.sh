#!/usr/bin/env bash
# Starts an Eclipse IDE 4.33 (Package Explorer, JDT) assembled from Maven Central jars, with the three
# JalreZo bundles built by this project installed. Run the README's build command first.
#   ide/start-ide.sh <workspace-dir>      (DISPLAY must point at an X server)
# The IDE is assembled once under ide/target/eclipse and reused; the JalreZo bundles are copied anew at
# every start. Needs java 17 and mvn on the PATH (MVN=... to use another Maven).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
top=$(dirname "$here")
workspace=${1:?usage: ide/start-ide.sh <workspace-dir>}
workspace=$(mkdir -p "$workspace" && cd "$workspace" && pwd)
ide=$here/target/eclipse
cd "$ide" 2>/dev/null || { mkdir -p "$ide"; cd "$ide"; }

if [ ! -f plugins/.assembled ]; then
  ${MVN:-mvn} -B -q -f "$here/pom.xml" dependency:copy-dependencies -DoutputDirectory="$ide/plugins"
  # wrap the plain jars Eclipse's POMs bring into bundles, named as Orbit names them
  BND=$here/target/tools/biz.aQute.bnd-7.0.0.jar
  [ -f "$BND" ] || ${MVN:-mvn} -B -q dependency:copy -Dartifact=biz.aQute.bnd:biz.aQute.bnd:7.0.0 -DoutputDirectory="$here/target/tools"
  wrap() { # jar-glob bsn
    for f in plugins/$1; do
      [ -f "$f" ] || continue
      v=$(basename "$f" .jar | sed -E 's/.*-([0-9][0-9.]*)$/\1/')
      printf 'Export-Package: *;version=%s\nImport-Package: *;resolution:=optional\n-noee: true\n' "$v" > "$here/target/wrap.bnd"
      java -jar "$BND" wrap -p "$here/target/wrap.bnd" -b "$2" -v "$v" -o "plugins/$2_$v.jar" "$f" && rm "$f"
    done
  }
  wrap 'batik-css-*.jar' org.apache.batik.css
  wrap 'batik-util-*.jar' org.apache.batik.util
  wrap 'batik-constants-*.jar' org.apache.batik.constants
  wrap 'batik-i18n-*.jar' org.apache.batik.i18n
  wrap 'batik-shared-resources-*.jar' org.apache.batik.shared.resources
  wrap 'xmlgraphics-commons-*.jar' org.apache.xmlgraphics
  wrap 'xml-apis-ext-*.jar' org.w3c.css.sac
  wrap 'commons-jxpath-*.jar' org.apache.commons.jxpath
  wrap 'txw2-*.jar' com.sun.xml.txw2
  touch plugins/.assembled
fi

# the JalreZo bundles, as the README's build command made them
rm -f plugins/com.jalrezo.sdk.*.jar
for module in com.jalrezo.sdk.common com.jalrezo.sdk.server com.jalrezo.sdk.ui; do
  jar=$(ls "$top/$module"/target/com.jalrezo.sdk.*.jar 2>/dev/null | grep -v sources | head -1)
  [ -n "$jar" ] || { echo "No bundle in $module/target: run the README's build command first"; exit 2; }
  cp "$jar" plugins/
done

# configuration/config.ini lists every bundle of plugins/
mkdir -p configuration
entries=()
for f in plugins/*.jar; do
  n=$(basename "$f")
  mf=$(unzip -p "$f" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | sed ':a;N;$!ba;s/\n //g')
  bsn=$(printf '%s\n' "$mf" | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p' | tr -d ' ')
  [ -z "$bsn" ] && continue
  case "$bsn" in
    org.eclipse.osgi|org.eclipse.equinox.launcher) continue;;
    org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event) s='@2:start';;
    org.eclipse.core.runtime) s='@start';;
    *) s='';;
  esac
  entries+=("reference:file:$n$s")
done
{
  echo "osgi.bundles=$(IFS=,; echo "${entries[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.product=org.eclipse.platform.ide"
  echo "eclipse.application=org.eclipse.ui.ide.workbench"
  echo "osgi.framework=file\\:plugins/$(cd plugins && ls org.eclipse.osgi-*.jar)"
} > configuration/config.ini

exec ${JAVA_HOME:+$JAVA_HOME/bin/}java -Xmx2g -jar plugins/org.eclipse.equinox.launcher-*.jar -clean -consoleLog -data "$workspace"
