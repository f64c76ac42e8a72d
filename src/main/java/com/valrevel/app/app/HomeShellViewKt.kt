package com.valrevel.app.app
