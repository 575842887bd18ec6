#!/usr/bin/env bash
# Starts the tier API stand-in on a loopback port, points the mod's apiBaseUrl at it through the config file in the
# game directory (when that file does not exist yet), then starts the stand-in Minecraft client with the mod loaded.
# Usage: ./run.sh [--username NAME] [--gameDir DIR] [--fail-batch]     (TIER_API_PORT, default 8137)
set -euo pipefail
cd "$(dirname "$0")"
port=${TIER_API_PORT:-8137}
game_dir=run
client_args=()
api_args=()
while (($#)); do
    case $1 in
        --gameDir) game_dir=$2; shift 2 ;;
        --fail-batch) api_args+=(--fail-batch); shift ;;
        *) client_args+=("$1"); shift ;;
    esac
done
[ -f target/classpath.txt ] || mvn -q -B package -DskipTests
java_opts=(-Djdk.net.hosts.file=stubs/hosts -cp "target/classes:$(cat target/classpath.txt)")
config="$game_dir/config/pritabex-tiertagger.json5"
mkdir -p "$game_dir/config"
[ -f "$config" ] || printf '{\n  "apiBaseUrl": "http://127.0.0.1:%s/api/v1/tiertagger"\n}\n' "$port" > "$config"

java "${java_opts[@]}" tierapi.TierApiServer --port "$port" "${api_args[@]}" &
api=$!
trap 'kill $api 2>/dev/null' EXIT
for _ in $(seq 50); do (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.1; done
java "${java_opts[@]}" net.fabricmc.loader.launch.Launcher --gameDir "$game_dir" "${client_args[@]}"
